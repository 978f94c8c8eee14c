/* Plain stand-in for AndEngine GLES1's Constants interface; the project only implements it. */
package org.anddev.andengine.util.constants;

public interface Constants {
}
