// Stand-in for appmattus certificate-transparency's hostname verifier builder (CTHostnameVerifierBuilder), not served: holds the settings.
package transparencyconfig;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

public class HostnameVerifierSettings {
    public final HostnameVerifier delegate;
    public final List<String> includeHosts = new ArrayList<String>();
    public final List<String> excludeHosts = new ArrayList<String>();
    public Object chainCleanerFactory;
    public Object logListSource;
    public Object policy;

    public HostnameVerifierSettings(HostnameVerifier delegate) {
        this.delegate = delegate;
    }
}
