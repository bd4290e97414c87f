package app.dialog;

import com.rendatro.util.StringUtil;

/**
 * Gives both buttons the same width once they are laid out; with only one
 * button shown and equal width requested, widens it to most of the dialog.
 */
class WidthSyncTask implements Runnable {

    final  WidthSyncRunnable runnable;

    WidthSyncTask(WidthSyncRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void run() {
        // Both buttons take the wider of the two measured widths, so 180 and 240 become 240. If
        // both are still 0, nothing is resized.
        int wid=Math.max(runnable.cancelView.getWidth(),runnable.confirmView.getWidth());
        if(wid>0){
            runnable.cancelView.setWidth(wid);
            runnable.confirmView.setWidth(wid);
        }

        if(runnable.sameWidth){
            if(StringUtil.isBlank(runnable.cancelText)){
                // A lone button takes 80% of the window width, so a window of 800 gives 640. This
                // runs after the equalizing step and overrides it.
                runnable.confirmView.setWidth((int) (0.8* runnable.params.width));
            }else if(StringUtil.isBlank(runnable.confirmText)){
                runnable.cancelView.setWidth((int) (0.8* runnable.params.width));
            }
        }
    }
}
