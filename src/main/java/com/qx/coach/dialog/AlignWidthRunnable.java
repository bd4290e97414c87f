/*
 * Sets both dialog buttons to the larger of their measured widths. Then, if width adjustment is on
 * and one label is empty, it widens the remaining button to 80% of the dialog width.
 */
package com.qx.coach.dialog;

import com.rendatro.util.StringUtil;

class AlignWidthRunnable  implements Runnable
{
    final AlignWidthTask task;

    AlignWidthRunnable(AlignWidthTask task)
    {
        this.task = task;

    }

    @Override
    public void run()
    {

        int w_left = this.task.rightButton.getWidth();
        int w_right = this.task.leftButton.getWidth();

        // For example, widths of 200 and 320 both become 320. A maximum of 0 means nothing has
        // been measured yet, and then the equalizing step is skipped.
        int max = w_left > w_right ? w_left : w_right;
        if (max > 0)
        {
            this.task.rightButton.setWidth(max);
            this.task.leftButton.setWidth(max);
        }

        if(this.task.adjustWidth)
        {
            if(StringUtil.isEmpty(this.task.rightText))
            {
                // With a dialog width of 864, the lone button becomes 691 pixels wide. This runs
                // after the equalizing step and overrides it.
                this.task.leftButton.setWidth((int) (this.task.params.width * .8));
            }
            else if(StringUtil.isEmpty(this.task.leftText))
            {
                this.task.rightButton.setWidth((int) (this.task.params.width * .8));
            }
        }

    }
}
