package app.trade.controller;

/** A trade screen whose loading is started and stopped by its router. */
public interface TradeScreenController {
    void referesh();

    void stop();
}
