package com.sollador;

/**
 * Parameter loader interface
 */
interface ParameterLoader
{
    /**
     * Gets string parameter
     */
    String getString(String key);

    /**
     * Gets boolean parameter
     */
    boolean getBoolean(String key);

    /**
     * Get integer parameter
     */
    int getInt(String key, int defaultvalue);
}
