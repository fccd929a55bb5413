package reactive;

import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;

/** Builds the user-update body from the seven values collected for it. */
public interface ValueMapper {
    PulsateUpdateDataBody buildUpdateBody(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
