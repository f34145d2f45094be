package components;

import com.google.firebase.messaging.y_2;

public interface InstanceFactory {
    Object provide(y_2 container);
}
