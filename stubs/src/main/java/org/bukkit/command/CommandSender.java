// Stand-in for the server API's command sender.
package org.bukkit.command;

public interface CommandSender {
}
