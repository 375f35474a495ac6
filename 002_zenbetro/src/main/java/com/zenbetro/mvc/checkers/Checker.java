package com.zenbetro.mvc.checkers;

/**
* <b><code>Checker</code></b> used for value validation.
* Validator can be used on control levels, value levels, etc.
*/
public interface Checker {
/** Checks the value */
public boolean check(Object value);
}
