/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package melvanex.Pacesetter.models;

public class Footer {

}
