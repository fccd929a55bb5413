package app.mcw;

/**
 * JavaScript interface object ("IssueDirectPushJs") added to an issuer page that pushes a card to a
 * wallet; no wallet provisioning is available here, so it offers the page nothing.
 */
public final class McwController {
    public final int mode;

    public McwController(int mode) {
        this.mode = mode;
    }
}
