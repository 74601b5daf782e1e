/*
 * An empty abstract class that subclasses can extend but nothing can instantiate.
 */
package com.priritec.belvevia.data.async;

public abstract class SpellingAsyncBase
{
    
}
