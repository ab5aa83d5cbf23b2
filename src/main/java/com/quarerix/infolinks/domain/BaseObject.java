/*
 * Empty marker interface with no methods; DisplayElement implements it.
 */
package com.quarerix.infolinks.domain;

public interface BaseObject {
}
