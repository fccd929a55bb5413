package editor;

/** An editor was closed (keyboard done or focus lost). */
public interface EditorDismissListener {
    void onEditorDismissed();
}
