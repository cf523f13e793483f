package com.mobandme.ada;

/**
 * Stand-in for the Ada ORM's stored object (the library is not served): ID is its row in the
 * table, null until an ObjectSet saves it.
 */
public abstract class Entity {
    Long ID;
}
