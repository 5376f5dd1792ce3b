package com.dalmelio.data.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a boolean that the server may send as a number (1 / 0), a numeric string ("1" / "0"), a
 * JSON boolean or the strings "true" / "false". Any non-zero number is true; null, an empty string
 * and anything else is false.
 */
public class NumericBooleanDeserializer extends JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_TRUE)
            return true;
        if (token == JsonToken.VALUE_FALSE)
            return false;
        if (token == JsonToken.VALUE_NUMBER_INT)
            return parser.getLongValue() != 0;
        if (token == JsonToken.VALUE_NUMBER_FLOAT)
            return parser.getDoubleValue() != 0;
        if (token == JsonToken.VALUE_STRING) {
            String text = parser.getText().trim();
            if ("true".equalsIgnoreCase(text))
                return true;
            try {
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public Boolean getNullValue(DeserializationContext context) {
        return false;
    }
}
