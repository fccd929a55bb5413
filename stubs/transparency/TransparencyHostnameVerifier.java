// Stand-in for appmattus certificate-transparency's hostname verifier, not served: only the wrapped verifier decides (no SCT checks).
package transparency;

import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TransparencyHostnameVerifier implements HostnameVerifier {
    public final HostnameVerifier delegate;

    public TransparencyHostnameVerifier(HostnameVerifier delegate, Set<String> includeHosts, Set<String> excludeHosts,
                                        Object chainCleanerFactory, Object logListSource, Object policy) {
        this.delegate = delegate;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return delegate == null || delegate.verify(host, session);
    }
}
