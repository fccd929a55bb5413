/*
 * Looks up the views of a network transaction's overview page by resource id and keeps each one in
 * a field named for what it shows. of wraps a fragment's view, which may be absent. The private
 * constructor does every lookup once, so callers read the fields instead of searching the tree
 * again.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.chuckerteam.chucker.R;

/** The views of chucker's transaction overview page, under the names the overview observer uses. */
public final class OverviewBinding {

    public final TextView urlText;
    public final TextView methodText;
    public final TextView protocolText;
    public final TextView statusText;
    public final TextView responseSummaryText;
    /**
     * Each of the SSL, TLS and cipher suite rows has a container kept apart from its value label,
     * so a caller can change the visibility of a whole row and not just its text.
     */
    public final View sslContainer;
    public final TextView sslText;
    public final View tlsContainer;
    public final TextView tlsVersionText;
    public final View cipherSuiteContainer;
    public final TextView cipherSuiteText;
    public final TextView requestDateText;
    public final TextView responseDateText;
    public final TextView durationText;
    public final TextView requestSizeText;
    public final TextView responseSizeText;
    public final TextView totalSizeText;

    /**
     * findViewById returns null for an id that is not in the given tree, so any field can be null
     * when the page's layout lacks that view; nothing here checks for this.
     */
    private OverviewBinding(View view) {
        urlText = view.findViewById(R.id.url);
        methodText = view.findViewById(R.id.method);
        protocolText = view.findViewById(R.id.protocol);
        statusText = view.findViewById(R.id.status);
        responseSummaryText = view.findViewById(R.id.response);
        sslContainer = view.findViewById(R.id.sslGroup);
        sslText = view.findViewById(R.id.sslValue);
        tlsContainer = view.findViewById(R.id.tlsGroup);
        tlsVersionText = view.findViewById(R.id.tlsVersionValue);
        cipherSuiteContainer = view.findViewById(R.id.cipherSuiteGroup);
        cipherSuiteText = view.findViewById(R.id.cipherSuiteValue);
        requestDateText = view.findViewById(R.id.requestTime);
        responseDateText = view.findViewById(R.id.responseTime);
        durationText = view.findViewById(R.id.duration);
        requestSizeText = view.findViewById(R.id.requestSize);
        responseSizeText = view.findViewById(R.id.responseSize);
        totalSizeText = view.findViewById(R.id.totalSize);
    }

    /** The overview of a shown page; null when the fragment has no view. */
    public static OverviewBinding of(View view) {
        return view == null ? null : new OverviewBinding(view);
    }
}
