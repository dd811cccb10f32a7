package net.daum.buzz.rainbow;

import com.quabevik.homepack.lib.app.HomepackLibActivity;

/**
 * Launcher activity; all behaviour comes from HomepackLibActivity.
 */
public class MainActivity extends HomepackLibActivity {
    /**
     * Empty override: this app adds nothing to the apply that HomepackLibActivity does.
     */
    @Override
    public void onClickedApply() {
    }
}
