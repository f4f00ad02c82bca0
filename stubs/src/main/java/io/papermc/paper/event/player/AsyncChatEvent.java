// Stand-in for the Paper API: a chat message, rendered for each viewer by its renderer.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;
import net.kyori.adventure.text.Component;
import org.bukkit.event.Event;

public class AsyncChatEvent extends Event {
    private ChatRenderer renderer = (source, name, message, viewer) ->
        Component.text("<").append(name).append(Component.text("> ")).append(message);

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }
}
