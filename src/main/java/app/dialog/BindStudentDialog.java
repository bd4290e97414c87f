/*
 * Shows a swipeable card stack of students in a dialog, backed by one list that it shares with
 * BindStudentAdapter. updateStudents fills that list in place and numbers each entry from 1, and
 * show displays the dialog and refreshes the adapter. When the adapter reports a bind, the bound
 * student leaves the list and the numbers after it close the gap. When the stack resets, the front
 * card moves to the back. Every dismissal, including the one after the last bind, is forwarded to
 * the listener set through setListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.qx.coach.R;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.utils.ScreenUtils;
import com.qx.coach.widget.cardView.CardView;

import java.util.ArrayList;

import app.adapter.BindStudentAdapter;

public class BindStudentDialog {

    /**
     * Separate from DialogInterface's listener; it receives every dismissal of this dialog.
     */
    public interface OnBindStudentDismissListener {
        void onDismiss2();
    }

    private Dialog dialog;

    private CardView cardView;

    private ArrayList<BindStudentBean> students;

    private BindStudentAdapter adapter;

    private OnBindStudentDismissListener listener;

    public BindStudentDialog(final Context context) {

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_bind_student);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Full screen width and 70% of screen height, e.g. 1080 by 1920 gives 1080 by 1344.
        params.width = 1* width;
        params.height = (int) (height * 0.7);

        cardView = (CardView) dialog.findViewById(R.id.bind_student_card);

        // The adapter holds this same list, so it is only cleared and refilled, never replaced.
        students = new ArrayList<>();

        adapter = new BindStudentAdapter(context, students, R.layout.item_bind_student,  new BindStudentAdapter.BindCallback() {

            @Override
            public void onBindSuccess(int position) {

                // The bound student's number is read before any renumbering, because the later
                // numbers are shifted relative to it.
                BindStudentBean bean = students.get(position);
                int number = bean.getNumber();

                ArrayList<BindStudentBean> beans = new ArrayList<>();
                beans.addAll(students);

                // Renumber the cards that follow the bound one
                students.clear();
                for (int i = 0; i < beans.size(); i++) {
                    bean = beans.get(i);
                    int n = bean.getNumber();
                    if (n > number) {
                        n--;
                        bean.setNumber(n);
                    }
                    students.add(bean);
                }

                // Renumbering keeps the list order, so position still points at the bound student.
                // Example: numbers 1, 2, 3 with position 0 become 1, 1, 2, and then 1, 2 after the
                // removal.
                students.remove(position);
                if (students.size() > 0) {
                    adapter.setBindCount(students.size());
                    // The active card is cleared before the refresh so the stack rebuilds from the
                    // changed list.
                    cardView.setmActiveCard(null);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no students left the dialog closes, which also triggers the dismiss
                    // listener below.
                    dialog.dismiss();
                }
                
            }
        });
        cardView.setAdapter(adapter);
        cardView.setFlingListener(new CardView.FlingListener() {

            @Override
            public void onCardExitedLeft(Object dataObject) {
            }

            @Override
            public void onStackLow(int itemsInAdapter) {
            }

            @Override
            public void onCardExitedRight(Object dataObject) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }

            @Override
            public void onStackReset() {

                // Move the first card to the end so the stack cycles
                BindStudentBean bean = students.get(0);
                // Example: A, B, C becomes B, C, A. Numbers are not changed, so each stays tied to
                // its student.
                students.remove(0);
                students.add(bean);
                
                adapter.notifyDataSetChanged();

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether by back key, outside touch or after the last
                // bind.
                listener.onDismiss2();
            }
        });
       
    }

    /**
     * Puts the given students into the shared list and numbers them 1, 2, 3 in order. The beans
     * are the caller's own objects, not copies, so their numbers also change in the caller's list.
     */
    private void loadStudents(ArrayList<BindStudentBean> sources) {
        students.clear();

        ArrayList<BindStudentBean> boundStudents = new ArrayList<>();
        boundStudents.addAll(sources);
        for (int i = 0; i < boundStudents.size(); i++) {
            BindStudentBean sourceBean = boundStudents.get(i);
            BindStudentBean bean = sourceBean;
            bean.setNumber(i+1);
            students.add(bean);
        }
    }

    /**
     * Returns the live list, so changes a caller makes show up in the dialog at the next adapter
     * refresh.
     */
    public ArrayList<BindStudentBean> getStudents() {
        return this.students;
    }

    public void updateStudents(ArrayList<BindStudentBean> beans) {
        loadStudents(beans);
        // beans.size() equals the new list size, since loadStudents adds every bean.
        adapter.setBindCount(beans.size());
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnBindStudentDismissListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        adapter.notifyDataSetChanged();

    }
}
