// Stand-in for the Paper API: a firework effect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL }

    private final String description;

    private FireworkEffect(String description) {
        this.description = description;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return description;
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();
        private Type type = Type.BALL;
        private boolean trail;
        private boolean flicker;

        public Builder withColor(Color... colors) {
            this.colors.addAll(List.of(colors));
            return this;
        }

        public Builder withFade(Color... colors) {
            fades.addAll(List.of(colors));
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withTrail() {
            trail = true;
            return this;
        }

        public Builder withFlicker() {
            flicker = true;
            return this;
        }

        /**
         * Builds only a printable description; Bukkit refuses to build an effect with no colour,
         * which this stub allows.
         */
        public FireworkEffect build() {
            return new FireworkEffect(type + " " + colors + " fading to " + fades + (trail ? " trail" : "")
                + (flicker ? " flicker" : ""));
        }
    }
}
