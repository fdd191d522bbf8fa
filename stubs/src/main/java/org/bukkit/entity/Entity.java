// Stand-in for the server API's entity.
package org.bukkit.entity;

public class Entity {
}
