/* Stand-in for EaseUI's EaseBaseActivity (not served here): the chat screens' base activity. */
package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
