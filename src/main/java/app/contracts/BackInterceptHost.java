package app.contracts;

/** Host activity that may take the back key before its fragments see it. */
public interface BackInterceptHost {
    boolean shouldInterceptBack();
}
