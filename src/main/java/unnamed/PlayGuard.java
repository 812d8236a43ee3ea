package unnamed;

/**
 * Whether a cloud play request is still current: no newer cloud generation started since mine and
 * no other play request moved CloudPlaylistResolver.playTickets since ticket was taken.
 */
public final class PlayGuard implements CancelCheck {
    public final CloudController controller;
    public final long mine;
    public final long ticket;

    public PlayGuard(CloudController controller, long mine, long ticket) {
        this.controller = controller;
        this.mine = mine;
        this.ticket = ticket;
    }

    @Override
    public Object check() {
        return controller.generation.get() == mine && CloudPlaylistResolver.playTickets.get() == ticket;
    }
}
