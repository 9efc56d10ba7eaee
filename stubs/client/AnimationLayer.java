// Stand-in for a part of the game client that is not rebuilt: declarations only.
class AnimationLayer {
    int animationId;
    int cycle;
    int frame;
    int nextFrame;
}
