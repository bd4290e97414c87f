package app.event;

import com.qx.coach.ble.model.AccountInfo;

/**
 * Wraps an AccountInfo frame request with display text and an enabled flag. Enabled starts true and
 * text starts null until their setters run.
 */
public class ConfirmState {

    private String text;

    private boolean enabled = true;

    private AccountInfo request;

    public ConfirmState(AccountInfo request) {
        this.request = request;
    }

    public AccountInfo getRequest() {
        return request;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAlwaysEnabled(boolean alwaysEnabled) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String content) {
        this.text = content;
    }
}
