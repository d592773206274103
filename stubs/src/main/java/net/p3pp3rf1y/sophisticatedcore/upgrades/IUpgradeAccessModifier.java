// Stand-in for the backpack mod's hook that lets an upgrade wrap the storage's upgrade lookup.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public interface IUpgradeAccessModifier {
	IUpgradeWrapperAccessor wrapAccessor(IUpgradeWrapperAccessor accessor);
}
