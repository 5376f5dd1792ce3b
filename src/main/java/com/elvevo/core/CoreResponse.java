package com.elvevo.core;

/**
 * The gateway's answer: code "A" approved, "D" declined (others as the gateway sends them) and a
 * description.
 */
public class CoreResponse {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", description=" + description + "}";
    }
}
