package lib.core.base.entity;

import java.io.Serializable;

/**
 * The base of the entities that answers are read into.
 */
public class BaseEntity implements Serializable {
}
