/* Stand-in for EaseUI's EaseChatRowPresenter (not served here): what draws one custom chat row. */
package com.hyphenate.easeui.widget.presenter;

public class EaseChatRowPresenter {
}
