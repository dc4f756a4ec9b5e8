package adinternal;

/**
 * Stand-in for the ad SDK's built request, which is not rebuilt here: it keeps its builder.
 */
public final class RequestParams {

    public final RequestParamsBuilder builder;

    public RequestParams(RequestParamsBuilder builder, Object searchParams) {
        this.builder = builder;
    }
}
