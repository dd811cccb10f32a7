package net.daum.buzz.rainbow;

import com.quabevik.homepack.lib.app.HomepackLibActivity;

/**
 * Launcher activity; all behaviour comes from HomepackLibActivity.
 */
public class MainActivity extends HomepackLibActivity {
    /**
     * Empty override makes tapping apply do nothing here.
     */
    @Override
    public void onClickedApply() {
    }
}
