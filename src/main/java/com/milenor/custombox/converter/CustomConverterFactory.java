package com.milenor.custombox.converter;

import org.simpleframework.xml.Root;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The converter of the epg client, which gets XMLTV (xmltv.php) and JSON (player_api.php) from one host:
 * a type mapped for Simple XML (@Root) is read as XML, every other type as JSON.
 */
public class CustomConverterFactory extends Converter.Factory {
    private final Converter.Factory xmlFactory = SimpleXmlConverterFactory.create();
    private final Converter.Factory jsonFactory = GsonConverterFactory.create();

    public static CustomConverterFactory create() {
        return new CustomConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof Class && ((Class<?>) type).isAnnotationPresent(Root.class)) {
            return xmlFactory.responseBodyConverter(type, annotations, retrofit);
        }
        return jsonFactory.responseBodyConverter(type, annotations, retrofit);
    }
}
