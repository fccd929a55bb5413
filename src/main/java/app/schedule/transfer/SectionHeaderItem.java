/*
 * Header row of type 94 labelled by its category.
 */
package app.schedule.transfer;

/** Title row ("ACCOUNTS" / "RECIPIENT") of the transfer picker. */
public class SectionHeaderItem extends ListItem {
    private final String category;

    public SectionHeaderItem(String category) {
        this.category = category;
    }

    @Override public int getType() { return 94; }
    /**
     * The prefix keeps a header's id apart from row ids, and headers of different categories never
     * compare equal.
     */
    @Override public String getId() { return "HEADER_" + category; }
    @Override public String getDisplayName() { return category; }
    @Override public String getCategory() { return category; }
}
