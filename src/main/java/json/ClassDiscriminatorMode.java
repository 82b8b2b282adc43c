package json;

/**
 * Lists three class discriminator choices: none, every JSON object, or polymorphic values only.
 */
public enum ClassDiscriminatorMode {
    NONE, ALL_JSON_OBJECTS, POLYMORPHIC
}
