// Stand-in for Simple Voice Chat's Group.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface Group {
    String getName();

    UUID getId();

    Type getType();

    boolean isHidden();

    enum Type { NORMAL, OPEN, ISOLATED }

    interface Builder {
        Builder setName(String name);

        Builder setType(Type type);

        Builder setHidden(boolean hidden);

        Group build();
    }
}
