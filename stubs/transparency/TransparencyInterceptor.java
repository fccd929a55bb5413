// Stand-in for appmattus certificate-transparency's OkHttp interceptor, not served: lets every response through (no SCT checks).
package transparency;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TransparencyInterceptor implements Interceptor {
    public final Set<String> includeHosts;
    public final Set<String> excludeHosts;

    public TransparencyInterceptor(Set<String> includeHosts, Set<String> excludeHosts, Object chainCleanerFactory,
                                   Object logListSource, Object policy) {
        this.includeHosts = includeHosts;
        this.excludeHosts = excludeHosts;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
