package com.obvezo.activity;

/**
 * Shows the update download page, whose url ConfirmWebClickListener puts in AppConfig.pageUrl.
 */
public class Web_2Activity extends Web_ntActivity {
}
