package app.tower;

/**
 * 消息表。GameView only creates it; the lines themselves live in GameView's handler.
 */
public final class MessageTable {
}
