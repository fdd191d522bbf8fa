// Stand-in for the Citizens NPC registry: the NPCs created, with ids counted from 0.
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class NPCRegistry {
	private final List<NPC> npcs = new ArrayList<>();

	public NPC createNPC(String name) {
		NPC npc = new NPC(npcs.size(), name);
		npcs.add(npc);
		return npc;
	}

	public NPC getById(int id) {
		return id >= 0 && id < npcs.size() ? npcs.get(id) : null;
	}

	public NPC getNPC(Entity entity) {
		for(NPC npc : npcs) {
			if(npc.getEntity() == entity)
				return npc;
		}
		return null;
	}
}
