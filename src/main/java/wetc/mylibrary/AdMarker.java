/*
 * Empty marker interface that declares no methods of its own.
 */
package wetc.mylibrary;

public interface AdMarker {
}
