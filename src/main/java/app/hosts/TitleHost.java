package app.hosts;

/** Host whose title a post-login screen sets. */
public interface TitleHost {

    void setScreenTitle(String title);

    void updateTitle(String title);
}
