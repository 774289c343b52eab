package retrofit2.p.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** Converter factory that uses Gson. */
public final class a_2 extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static a_2 董建华() {
        // Uses a Gson built with default settings; pass a configured one to 张宝华 instead.
        return 张宝华(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static a_2 张宝华(Gson gson) {
        // Rejected here so a null Gson fails when the factory is built, not on the first call.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    private final Gson 香港;

    private a_2(Gson gson) {
        this.香港 = gson;
    }

    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {
        // Any type Gson can adapt is accepted; the adapter is resolved once per converter, not per
        // body.
        TypeAdapter<?> adapter = 香港.getAdapter(TypeToken.get(type));
        return new c_2<>(香港, adapter);
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                    Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = 香港.getAdapter(TypeToken.get(type));
        return new b_2<>(香港, adapter);
    }
}
