placeholder model: the TensorFlowInferenceInterface stand-in in stubs/ runs an identity graph
