package home;

import java.util.List;

/** A home page section: its icon, header actions and widgets. */
public class HomeSection {
    public String iconPath;
    public List actions;
    public List widgets;
}
