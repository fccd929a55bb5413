// Stand-in for Mitek MiSnap (com.miteksystems.misnap.params): the document being captured.
package com.miteksystems.misnap.params;

public class DocType {

    private final String name;

    public DocType(String name) {
        this.name = name;
    }

    public boolean isCheckBack() {
        return "CheckBack".equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
