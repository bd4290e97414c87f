/*
 * Order card inflated from a layout, holding a photo, a sign image, name, state, price and class
 * texts and an action view. It sets no content itself; callers fill each part through its getter.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;

public class OrderView extends RelativeLayout {
    private Context context;
    private CircleImageView ivPhoto,ivSign;
    private TextView tvName,tvState,tvPrice,tvClass;
    private TimeTextView tvAction;

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Only the XML constructor calls this. The generic findViewById casts to each field's type, so
     * the layout must use CircleImageView and TimeTextView for those ids or a ClassCastException
     * is thrown.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_order,this,true);
        ivPhoto=view.findViewById(R.id.iv_photo);
        tvName=view.findViewById(R.id.tv_name);
        tvState=view.findViewById(R.id.tv_state);
        tvPrice=view.findViewById(R.id.tv_price);
        tvAction=view.findViewById(R.id.tv_action);
        tvClass=view.findViewById(R.id.tv_class);
        ivSign=view.findViewById(R.id.iv_sign);
    }

    public CircleImageView getIvPhoto() {
        return ivPhoto;
    }

    public CircleImageView getIvSign() {
        return ivSign;
    }

    public TimeTextView getTvAction() {
        return tvAction;
    }

    public TextView getTvClass() {
        return tvClass;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public TextView getTvState() {
        return tvState;
    }
}
