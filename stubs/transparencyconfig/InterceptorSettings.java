// Stand-in for appmattus certificate-transparency's interceptor builder (CTInterceptorBuilder), not served: holds the settings, checks nothing.
package transparencyconfig;

import java.util.ArrayList;
import java.util.List;

public class InterceptorSettings {
    public final List<String> includeHosts = new ArrayList<String>();
    public final List<String> excludeHosts = new ArrayList<String>();
    public Object chainCleanerFactory;
    public Object logListSource;
    public Object policy;
}
