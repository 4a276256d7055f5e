package com.qualania.fml.resources;

/**
 * Wrapper class for @drawable/...'s etc, and other android resources
 */
public final class R
{
    private R(){}

    public static final class xml
    {
        private xml(){}
        public static final int file_paths = 0x7f0c0001;
    }
}
