// Stand-in for a Citizens NPC: its id, name and entity.
package net.citizensnpcs.api.npc;

import org.bukkit.entity.Entity;

public class NPC {
	private final int id;
	private final String name;
	private final Entity entity = new Entity();

	public NPC(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Entity getEntity() {
		return entity;
	}
}
