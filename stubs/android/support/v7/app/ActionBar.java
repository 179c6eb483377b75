package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, under the short member names the app calls;
 * each hands on to the platform action bar.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    /** Shows the home button as an up arrow. */
    public void b(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows or hides the title. */
    public void c(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
