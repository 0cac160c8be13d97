// Stand-in for the game library's reward callback.
package gamelib.api;

public interface IRewardCall {
    void onReward(boolean rewarded, String id);
}
