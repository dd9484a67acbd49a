/*
 * Filter for streams that accepts a User whose id equals the given userId. Each item is cast to
 * User before the comparison, so items must be User instances.
 */
package app.widget.loaders;

import java.util.function.Predicate;

import app.model.User;

public final class UserIdPredicate implements Predicate {
    public final int userId;
    public UserIdPredicate(int userId) {
        this.userId = userId;
    }

    @Override
    public final boolean test(final Object _user)  {
        final User user = (User) _user;

        return user.id == userId;
    }
}
